/*
 * Base for AppCompat screens that tells GlobalUtils about the activity both when it is created and
 * each time it resumes, as MainActivity does.
 */
package com.calrilia.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrilia.utils.GlobalUtils;

public class AppCompatActivityBase extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GlobalUtils.OnActivityChange(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GlobalUtils.OnActivityChange(this);
    }
}
