/*
 * Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no registry here serves. The app only
 * names the type, for a field of MyFirebaseInstanceIDService, so the stand-in is the bare type.
 */
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
