/*
 * Base for fragments: TAG is the simple name of the runtime subclass, and getAppContext reaches
 * the application Context through the host activity, so it needs the fragment attached.
 */
package com.weather.spt.common;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * What the weather fragments share.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }
}
