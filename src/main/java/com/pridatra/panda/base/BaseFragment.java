package com.pridatra.panda.base;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

public class BaseFragment extends Fragment {

    /**
     * Transparent status bar with dark text; the page pads itself.
     */
    public void initTranslate() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
    }
}
