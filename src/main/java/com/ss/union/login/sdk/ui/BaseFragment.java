/*
 * Base for the SDK's pages. Once the view exists, it looks up the child named title_layout and
 * keeps it for subclasses to use.
 */
package com.ss.union.login.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.gamecommon.util.ResourceHelper;

public class BaseFragment extends Fragment {
    /**
     * Title bar of the fragment's view, if it has one.
     */
    View titleLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLayout = view.findViewById(ResourceHelper.getInstance().getId("id", "title_layout"));
    }
}
