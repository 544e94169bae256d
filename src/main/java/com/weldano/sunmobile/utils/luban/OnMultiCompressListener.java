package com.weldano.sunmobile.utils.luban;

import java.io.File;
import java.util.List;

/** Result of {@link Luban#launch}; every method is called on the main thread. */
public interface OnMultiCompressListener {

    void onStart();

    /** The compressed files, in the order of the input list. */
    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
