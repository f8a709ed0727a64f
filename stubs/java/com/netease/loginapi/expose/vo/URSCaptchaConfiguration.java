// Stand-in for the sign-in SDK's captcha settings (vendor class, no package registry serves it).
// The stand-in sign-in asks no captcha, so it carries nothing.
package com.netease.loginapi.expose.vo;

public class URSCaptchaConfiguration {
}
