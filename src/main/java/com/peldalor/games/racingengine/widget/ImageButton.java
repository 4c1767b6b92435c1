/*
 * A button that shows one of three stacked sprite children according to its state and hides the
 * others. It drives that state through a ButtonTouchListener registered on itself. While disabled
 * it bypasses the normal touch routing and only consumes presses that land inside it.
 */
package com.peldalor.games.racingengine.widget;

import android.view.MotionEvent;

import com.peldalor.games.racingengine.render3.LoadedSprite;

/**
 * 使用图片的按钮。
 */
public class ImageButton extends Button {

	protected LoadedSprite normalImage;
	protected LoadedSprite pressedImage;
	protected LoadedSprite disabledImage;

	/**
	 * 构造函数，禁用状态使用按下状态的素材。
	 * 
	 * @param normalFile
	 *            普通状态的素材文件名。
	 * @param pressedFile
	 *            按下状态的素材文件名。
	 */
	public ImageButton(String normalFile, String pressedFile) {
		this(normalFile, pressedFile, null);
	}

	/**
	 * 构造函数。
	 * 
	 * @param normalFile
	 *            普通状态的素材文件名。
	 * @param pressedFile
	 *            按下状态的素材文件名。
	 * @param disabledFile
	 *            禁用状态的素材文件。可以为null，表示使用pressed素材。
	 */
	public ImageButton(String normalFile, String pressedFile, String disabledFile) {
		super();
		
		normalImage = new LoadedSprite(normalFile);
		pressedImage = new LoadedSprite(pressedFile);
		if (disabledFile == null) {
			// Without a disabled file, a second sprite is loaded from the pressed file.
			disabledImage = new LoadedSprite(pressedFile);
		} else {
			disabledImage = new LoadedSprite(disabledFile);
		}

		// 设置大小
		setContentSize(normalImage.getWidth(), normalImage.getHeight());

		pressedImage.setVisible(false);
		disabledImage.setVisible(false);
		// Added back to front, so the normal image is the last child; the pressed and disabled
		// sprites are hidden above, matching the initial DEFAULT state.
		addChild(disabledImage);
		addChild(pressedImage);
		addChild(normalImage);
		
        // The button is both the target and the container, so onClick receives this ImageButton.
        addListener(new ButtonTouchListener(this, this));
	}

	@Override
	public final void setState(ButtonState newState) {
		if (state == newState) {
			return;
		}
		// Hides the sprite of the old state before showing the new one; SELECTED shares the
		// pressed sprite, so going from PRESSED to SELECTED hides and then reshows the same image.
		switch (state) {
		case DEFAULT:
			normalImage.setVisible(false);
			break;
		case PRESSED:
			pressedImage.setVisible(false);
			break;
		case SELECTED:
			pressedImage.setVisible(false);
			break;
		case DISABLED:
			disabledImage.setVisible(false);
			break;
		}
		switch (newState) {
		case DEFAULT:
			normalImage.setVisible(true);
			break;
		case PRESSED:
			pressedImage.setVisible(true);
			break;
		case SELECTED:
			pressedImage.setVisible(true);
			break;
		case DISABLED:
			disabledImage.setVisible(true);
			break;
		}
		state = newState;
	}
	
	@Override
	protected final boolean onTouchEvent(TouchEvent event) {

        boolean touchHandled = false;
        
		// A disabled button never calls its listener or its children. A visible one returns true
		// only for an ACTION_DOWN inside its hit test, so that press is not offered to siblings
		// behind it.
		if (enabled == false) {

			if (isVisible()) {
				
		        final float x = event.currentX;
		        final float y = event.currentY;
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (containsPoint(x, y)) {
						// 禁用时，落在按钮内的按下事件被吞掉
						touchHandled = true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				default:
					break;
				}
			}

			return touchHandled;
		}

		// Enabled buttons use Container's routing, which still returns false when the button is
		// hidden.
		return super.onTouchEvent(event);
	}
}
