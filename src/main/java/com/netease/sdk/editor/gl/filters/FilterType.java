package com.netease.sdk.editor.gl.filters;

/**
 * The editor's colour filters, in the order the filter bar lists them. Each LUT filter's name is
 * the stem of its asset under filter/ (see glfilter.FilterFactory).
 */
public enum FilterType {
    NORMAL("normal"),
    JIAN("jian"),
    MO1("mo1"),
    MO2("mo2"),
    MO3("mo3"),
    MU("mu"),
    QING("qing"),
    XIA("xia"),
    YAN("yan"),
    YAN2("yan2"),
    YAN3("yan3"),
    YING("ying"),
    VSCO_A1("vsco_a1"),
    VSCO_A5("vsco_a5"),
    VSCO_A6("vsco_a6"),
    VSCO_A7("vsco_a7"),
    VSCO_A8("vsco_a8"),
    VSCO_F2("vsco_f2"),
    VSCO_H5("vsco_h5"),
    VSCO_HB1("vsco_hb1"),
    VSCO_J6("vsco_j6"),
    VSCO_KK1("vsco_kk1"),
    VSCO_M5("vsco_m5"),
    VSCO_N1("vsco_n1"),
    VSCO_SE1("vsco_se1"),
    VSCO_T1("vsco_t1");

    private final String filterName;

    FilterType(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }
}
