package ru.cyvatix.di

import androidx.fragment.app.Fragment

/** The fragment that a screen's component is made for. */
class FragmentModule(val fragment: Fragment)
