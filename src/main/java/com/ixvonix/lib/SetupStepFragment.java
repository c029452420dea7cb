package com.ixvonix.lib;

/** A step page of the first-run setup: the landing holds back on it, as on the welcome page. */
public abstract class SetupStepFragment extends BaseFragment {
}
