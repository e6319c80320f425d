/*
 * Contract for a view hosting Flutter content that handles back events and exposes its
 * FragmentActivity.
 */
package com.melnoro.mindmaster.view.flutter;

import androidx.fragment.app.FragmentActivity;

import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.view.base.IOnBackEventListener;

public interface IEDFlutterContainer extends IView, IOnBackEventListener {

	FragmentActivity getActivity();
}
