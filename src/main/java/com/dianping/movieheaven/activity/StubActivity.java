/*
 * Empty activity that takes all its behaviour from BaseActivity.
 */
package com.dianping.movieheaven.activity;

import com.milk.base.BaseActivity;

public class StubActivity extends BaseActivity {

}
