package com.mivorio.dev623844.app665061;

import android.support.v4.content.FileProvider;

/*
 * Wrapper around the support library FileProvider in this app's package.
 */
public class FileProviderWrapper extends FileProvider {
}
