/*
 * Presenter contract for a web screen, adding a prepare step to BasePresenter.
 */
package com.netease.community.modules.web.fragment;

import mvp.BasePresenter;

public interface WebPresenter extends BasePresenter {

    void prepare();
}
