/*
 * Declares an abstract type that extends BaseFragment without adding any members.
 */
package app.base3

import app.base.BaseFragment

abstract class BaseViewModel : BaseFragment()
