package com.dalbevex.view.setting;

import com.dalbevex.base.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

}
