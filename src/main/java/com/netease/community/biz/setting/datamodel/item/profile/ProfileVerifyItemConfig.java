/*
 * Holds the profile verification data for one settings row: a general, an expert and a personal
 * VerifyInfo, a fourth subtitle string and a count, all fixed at construction and read back
 * through getters. Equality and hashing extend the superclass versions but take only verifyInfo
 * into account, so rows that differ only in expert or personal info, subtitle or count are treated
 * as equal.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import com.netease.newsreader.common.bean.VerifyInfo;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import java.util.Objects;

public class ProfileVerifyItemConfig extends BaseSettingItemConfig {

    private VerifyInfo verifyInfo;
    private VerifyInfo expertVerifyInfo;
    private VerifyInfo personalVerifyInfo;
    private String subtitle4;
    private int count;

    public ProfileVerifyItemConfig(VerifyInfo verifyInfo,
                                   VerifyInfo expertVerifyInfo,
                                   VerifyInfo personalVerifyInfo,
                                   String subtitle4,
                                   int count) {
        this.verifyInfo = verifyInfo;
        this.expertVerifyInfo = expertVerifyInfo;
        this.personalVerifyInfo = personalVerifyInfo;
        this.subtitle4 = subtitle4;
        this.count = count;
    }

    public String getSubtitle4() {
        return subtitle4;
    }

    public VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    public VerifyInfo getPersonalVerifyInfo() {
        return personalVerifyInfo;
    }

    public VerifyInfo getExpertVerifyInfo() {
        return expertVerifyInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ProfileVerifyItemConfig that = (ProfileVerifyItemConfig) o;
        // For example, two configs sharing verifyInfo but holding counts 1 and 2 compare equal
        // here, provided super.equals also holds.
        return Objects.equals(verifyInfo, that.verifyInfo) ;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal configs get equal hash codes.
        return Objects.hash(super.hashCode(), verifyInfo );
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return null;
    }

    public int getCount() {
        return count;
    }
}
