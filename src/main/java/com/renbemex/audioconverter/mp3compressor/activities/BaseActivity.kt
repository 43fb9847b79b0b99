/*
 * Subclasses supply a view binding through getViewBinding, which onCreate stores and shows as the
 * content view. Reading binding before onCreate runs throws, because _binding is still null.
 */
package com.renbemex.audioconverter.mp3compressor.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private var _binding : VB? = null

    val binding : VB get() = _binding!!

    abstract fun getViewBinding() : VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = getViewBinding()
        setContentView(binding.root)


    }
}
