/*
 * Shows the weekly chart as a modal window that switches between a login prompt and a scrolling
 * list of ranked entries taken from the shared EntryRegistry. The mode lives in loginState.
 * onEnter picks it from whether the registry has loaded, update polls the registry each frame to
 * move from FaceBookNotConnect to FaceBookConnected, and each move or refresh rebuilds the list
 * through populateChart. Only setState changes the visibility of the prompt, its button and the
 * list. A click either takes a screenshot, or closes the window and returns the session to the
 * menu.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.registry.DownloadEntry;
import com.peldalor.games.registry.EntryRegistry;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.render3.Node;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget2.LabeledButton;
import com.peldalor.games.racingengine.scroll.BoundsMode;
import com.peldalor.games.racingengine.scroll.Orientation;
import com.peldalor.games.racingengine.scroll.ScrollParam;
import com.peldalor.games.racingengine.ui.widget.slide.CullingSlideBar;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.screenshot.ScreenShot;
import com.peldalor.games.session.GameSession;
import com.peldalor.games.popup.rank.RankItemPanel;

import java.util.ArrayList;

public final class ChartWindow extends AnimWindow implements OnClickListener {

    /**
     * Null only until the constructor's setState call; the switch in update depends on it being
     * set from then on.
     */
    private LoginState            loginState;
    private EntryRegistry         chartData;

    private LoadedSprite          background;
    private LoadedSprite          title;
    private CullingSlideBar       chartList;
    private LoadedSprite          loginPrompt;

    private ImageButton           facebookButton;
    private ImageButton           shareButton;
    private ImageButton           retryButton;
    private ImageButton           closeButton;

    public ChartWindow() {
        super("ChartWindow", 448, 604);
        this.setBackgroundAlpha(0.5f);

        this.chartData = EntryRegistry.getInstance();
        this.background = new LoadedSprite("weeklychart_bg");
        this.title = new LoadedSprite("title_wc");

        ScrollParam param = new ScrollParam(Orientation.Vertical, BoundsMode.DragAndOvershootBounds, 1400);
        this.chartList = new ChartListView(this, param,
                com.peldalor.games.racingengine.ui.widget.slide.Orientation.vertical);
        // The list's content area is 438 by 400, inside the 448 by 604 window.
        this.chartList.setContentSize(438, 400);

        // Hides whatever the content node holds at construction; populateChart later removes these
        // children outright.
        int itemCount = this.chartList.getContent().getChildrenCount();
        for (int i = 0; i < itemCount; i++) {
            this.chartList.getContent().getSceneChild(i).setVisible(false);
        }

        this.loginPrompt = new LoadedSprite("promptloginfb");
        this.facebookButton = new ImageButton("btn_bigfb_normal", "btn_bigfb_press");

        this.shareButton = new LabeledButton("btnblue_normal", "btnblue_press", "btnfont_share");
        this.retryButton = new LabeledButton("btnblue_normal", "btnblue_press", "btnfont_retry");

        this.closeButton = new ImageButton("btn_close_normal", "btn_close_press");
        this.shareButton.setClickListener(this);
        this.retryButton.setClickListener(this);
        this.closeButton.setClickListener(this);
        this.facebookButton.setClickListener(this);

        this.addChild(this.background);
        this.addChild(this.title);
        this.addChild(this.closeButton);
        this.addChild(this.chartList);
        this.addChild(this.loginPrompt);
        this.addChild(this.facebookButton);
        this.addChild(this.shareButton);
        this.addChild(this.retryButton);

        // loginState is still null here, so this call always applies the NotConnect visibility.
        this.setState(LoginState.FaceBookNotConnect);
    }

    /**
     * Rebuilds the list from scratch on every call. It hides and removes every child of the
     * content node, then creates one RankItemPanel per registry entry in the order getEntries
     * returns them. Each panel is laid out before the list lays itself out. Three entries give
     * three fresh panels each time, and no entries leave the list empty.
     */
    private void populateChart() {
        SceneNode container = this.chartList.getContent();

        int childCount = container.getChildrenCount();
        for (int i = 0; i < childCount; i++) {
            SceneNode child = container.getSceneChild(i);
            child.setVisible(false);
        }

        container.removeAllChildren();

        ArrayList<DownloadEntry> entries = chartData.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            DownloadEntry entry = entries.get(i);
            RankItemPanel panel = new RankItemPanel();
            panel.setData(entry);

            chartList.addChild(panel);
            panel.layout();
        }

        chartList.layout();
    }

    /**
     * Does nothing when the state is unchanged. The list stays visible in both states; only the
     * prompt and its button toggle.
     */
    private void setState(LoginState newState) {
        if (this.loginState != newState) {
            this.loginState = newState;
            switch (this.loginState) {
            case FaceBookNotConnect:
                this.loginPrompt.setVisible(true);
                this.facebookButton.setVisible(true);
                this.chartList.setVisible(true);
                break;
            case FaceBookConnected:
                this.loginPrompt.setVisible(false);
                this.facebookButton.setVisible(false);
                this.chartList.setVisible(true);
                break;
            }
        }
    }

    /**
     * Polls once per frame after the base update. While not connected, it waits for the registry
     * to report loaded, then switches state and fills the list once. While connected, it refills
     * the list and calls reset whenever chartData reports active. A switch on a null loginState
     * would throw, so this depends on the constructor having set it.
     */
    @Override
    public void update(long interval) {
        super.update(interval);
        switch (this.loginState) {
        case FaceBookNotConnect:
            if (EntryRegistry.getInstance().isLoaded()) {
                this.setState(LoginState.FaceBookConnected);
                this.populateChart();
            }
            break;
        case FaceBookConnected:
            if (this.chartData.isActive()) {
                this.populateChart();
                this.chartData.reset();
            }
            break;
        }
    }

    /**
     * Share plays the click sound and takes a screenshot but leaves the window open. Retry and
     * close both pop the window, play the sound and return to the menu. The login button only
     * plays the sound.
     */
    @Override
    public void onClick(Container target) {
        if (target == this.shareButton) {
            GameActivity.handleEvent(SoundEffects.clickNormal);
            ScreenShot.takeScreenshot();
        } else if (target == this.retryButton) {
            this.popSelf();
            GameActivity.handleEvent(SoundEffects.clickNormal);
            GameSession.getInstance().returnToMenu();
        } else if (target == this.closeButton) {
            this.popSelf();
            GameActivity.handleEvent(SoundEffects.clickNormal);
            GameSession.getInstance().returnToMenu();
        } else if (target == this.facebookButton) {
            GameActivity.handleEvent(SoundEffects.clickNormal);
        }
    }

    @Override
    protected void onLayout() {
        super.onLayout();

        // The background, prompt, login button and list all centre on the window, with the prompt
        // offset 15 vertically. The close button's centre sits on the top-right corner, shifted 13
        // on each axis.
        LayoutUtils.layoutRelativeTo(this.background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutRelativeTo(this.title, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 5, -17);
        LayoutUtils.layoutRelativeTo(this.closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13, -13);
        LayoutUtils.layoutRelativeTo(this.loginPrompt, Anchor.CENTER, this, Anchor.CENTER, 0f, 15f);
        LayoutUtils.layoutRelativeTo(this.facebookButton, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutRelativeTo(this.chartList, Anchor.CENTER, this, Anchor.CENTER);

        // Share and retry are mirrored 100 units either side of the bottom centre, with the same
        // vertical offset of 30.
        LayoutUtils.layoutRelativeTo(this.shareButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, -100, 30);
        LayoutUtils.layoutRelativeTo(this.retryButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 100, 30);
    }

    /**
     * Picks the state each time the window is shown. If the registry has already loaded, the list
     * is filled at once rather than on the next update; otherwise the prompt shows and update
     * keeps polling.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        if (EntryRegistry.getInstance().isLoaded()) {
            this.setState(LoginState.FaceBookConnected);
            this.populateChart();
        } else {
            this.setState(LoginState.FaceBookNotConnect);
        }
    }

    @Override
    public void onExit() {
    	GameGlobals.getGame();
        super.onExit();
    }
}
