package compat;

/**
 * 兼容高版本api类
 *
 * */

public final class CompatHolder {

}
