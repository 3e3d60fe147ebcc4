/*
 * Contract for a screen that creates loaders by id, starts them with or without Args, looks them
 * up, and handles their exceptions and resets.
 */
package com.telvefen.chatting.core.ui;

import android.content.Loader;
import android.os.Bundle;

public interface LoaderManager<T> {
    Loader<LoaderResult<T>> onLoaderCreate(int id, Bundle args);

    void onLoaderException(int id, Exception e);

    void onLoaderReset(Loader<LoaderResult<T>> loader);

    BaseLoader<T> runLoader(int id);
    BaseLoader<T> runLoader(int id, BaseLoader.Args args);
    <L extends Loader<?>> L getLoader(int id);
}
