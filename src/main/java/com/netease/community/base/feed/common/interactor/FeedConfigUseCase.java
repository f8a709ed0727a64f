/*
 * Configuration use case that holds a feed's personalisation flag and tab settings, and when
 * executed copies the flag into the arguments bundle under "NTESFeedPersonalized". ConfigParams
 * keeps the fragment and bundle that the binders hand it. initDefaults fills the tab and column
 * names from that bundle and reads the default tab name from DiscoverConfig.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidRequestValues;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import feed.helper.FeedBundleUtils;

import app.config2.DiscoverConfig;

import params.ParamsBinders;
import params.UseCaseParams;

import org.jetbrains.annotations.NotNull;

@ViperRoute("Configuration")
public class FeedConfigUseCase extends AbstractFeedUseCase<FeedConfigUseCase.ConfigParams, VoidRequestValues, VoidResponseValues> {
    public FeedConfigUseCase(Context context, ActionDispatcher actionProxy) {
        super(context, actionProxy);
    }

    /**
     * Returns this so the call can be chained; the bundle must already be bound into the params,
     * since initDefaults reads it.
     */
    public FeedConfigUseCase initDefaultConfig(){
        getParams().initDefaults();
        return this;
    }

    @Override
    @NotNull
    public ConfigParams defaultParam() {
        return new ConfigParams();
    }

    @Override
    protected void executeUseCase(VoidRequestValues requestValues) {
        super.executeUseCase(requestValues);
        // Written after the base class's work; nothing is written when there is no arguments
        // bundle.
        if( getArguments() != null){
            getArguments().putBoolean("NTESFeedPersonalized", getParams().isPersonalized());
        }
    }



    public static class ConfigParams extends UseCaseParams implements ParamsBinders.BundleHolder, ParamsBinders.FragmentHolder {

        /**
         * Private and never reassigned in this class, so isPersonalizedAllowed always returns
         * true.
         */
        private boolean personalized = false;
        private boolean personalizedAllowed = true;

        private String tabName;
        private String columnName;

        private String defaultTabName;

        @Override
        public void setFragment(Fragment fragment) {
            // The fragment and bundle are stored in the params' value map keyed by their holder
            // interface, and getBundle reads the bundle back by the same key.
            putValue(ParamsBinders.FragmentHolder.class, fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            putValue(ParamsBinders.BundleHolder.class, bundle);
        }

        protected Bundle getBundle(){
            return (Bundle) getValue(ParamsBinders.BundleHolder.class);
        }

        public void initDefaults(){
            // Both names start null, so the first call fills tabName from the bundle's column id
            // and columnName from its column name. Later calls keep any non-empty value, while
            // defaultTabName is overwritten on every call.
            if(TextUtils.isEmpty(tabName)){
                tabName = FeedBundleUtils.getColumnId(getBundle());
            }
            if(TextUtils.isEmpty(columnName)){
                columnName = FeedBundleUtils.getColumnName(getBundle());
            }

            defaultTabName = DiscoverConfig.getExtraOverride();

        }


        public boolean isPersonalized() {
            return personalized;
        }

        public boolean isPersonalizedAllowed() {
            return personalizedAllowed;
        }

        /**
         * The Boolean argument is unboxed, so passing null throws a NullPointerException.
         */
        public ConfigParams setPersonalized(Boolean open) {
            personalized = open;
            return this;
        }

        public String getDefaultTabName() {
            return defaultTabName;
        }

    }

}
