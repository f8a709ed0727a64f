/*
 * Specializes ImmersiveSwitchGuide with fixed answers: not card mode, not fullscreen, guide
 * unsupported, and an offset taken from DimenConstants.defaultRadius.
 */
package ui.holder2;

import androidx.annotation.NonNull;

import app.video.guide.ImmersiveSwitchGuide;
import feed.immersive.ImmersiveContract;
import layout.dimens.DimenConstants;

public class SwitchSettingItem extends ImmersiveSwitchGuide {

    public SwitchSettingItem(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    @Override
    protected boolean isCardMode() {
        return false;
    }

    @Override
    protected boolean isFullscreenMode() {
        return false;
    }

    @Override
    protected int getGuideOffset() {
        // The (int) cast narrows the constant and drops any fractional part; for example, 8.6
        // becomes 8.
        return (int) DimenConstants.defaultRadius;
    }

    @Override
    protected boolean isGuideSupported() {
        return false;
    }
}
