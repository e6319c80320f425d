/*
 * Empty listener interface that carries only the @NetListener annotation.
 */
package com.melnoro.mindmaster.presenter;

import com.example.annotation.NetListener;

@NetListener
public interface ThirdListener {
}
