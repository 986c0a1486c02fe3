/*
 * Empty support-library Fragment subclass with no members of its own.
 */
package com.branovia.live.fragment;

import android.support.v4.app.Fragment;

public class HandnctvFragment extends Fragment
{
}
