package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.TextRenderer;

/**
 * 只有文本渲染的挂接，没有其他附加效果
 */
public final class TextSprite extends Container
{
    /** 字型数据 */
    private FontData style;

    private String text;

    private boolean textDirty = false;
    
    private int widthLimit = -1;

    /**
     * @param textStyle
     *            字符样式
     */
    public TextSprite(FontData textStyle)
    {
        // The mesh carries the font's texture; layoutText later builds the text geometry through
        // getRenderer().
        Mesh mesh = new Mesh();
        mesh.setTexture(textStyle.texture);
        setRenderer(mesh);
        this.style = textStyle;
        setAnchorPoint(0.5f, 0.5f);
    }

    private void layoutText(String text)
    {
        TextRenderer tr = TextRenderer.getInstance();

        // 未设置时按字型原本的大小渲染
        if (widthLimit <= 0)
        {
            tr.setScale(1.0f);
        } else
        {
            // Scale is widthLimit over the font size. For example, a limit of 48 with size 24
            // draws at 2x.
            tr.setScale((float) widthLimit / style.size);
        }
        tr.buildMesh(style, text, getRenderer(), false);
        
        // 大小重设为最终宽高
        // The content size is the advance width by the maximum Y. The offset moves the bounds to
        // the minimum X and Y of the laid-out text.
        setContentSize(tr.getAdvanceWidth(), tr.getMaxY());

        setOffset(tr.getMinX(), tr.getMinY());
    }

    @Override
    public final void update(long now) {
        if (textDirty) {
            layoutText(text);
            textDirty = false;
        }
    }
    
    /**
     * 设置标签文本
     */
    public final void setText(String text)
    {
        // Equal text is skipped. Layout runs at once and clears textDirty, so update() lays out
        // again only while textDirty is set.
        if (this.text == null || !this.text.equals(text))
        {
            this.text = text;
            layoutText(text);
			textDirty = false;
        }
    }

    /**
     * 文字按 limit / 字号 缩放，小于等于0时不缩放
     * @param limit
     */
    public final void setWidthLimit(int limit) {
        // This does not lay out again. The new limit takes effect at the next layout.
        widthLimit = limit;
    }
}
