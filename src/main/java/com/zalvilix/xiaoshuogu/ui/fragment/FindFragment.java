package com.zalvilix.xiaoshuogu.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A page that the book store only constructs; it shows nothing yet.
 */
public class FindFragment extends Fragment {
}
