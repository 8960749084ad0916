/*
 * Extensions on AppCompatActivity for inflating a binding as the content view and for starting an
 * activity from a KClass.
 */
package app.kiosk2

import android.content.Intent
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.common.ViewProvider
import kotlin.reflect.KClass

public fun <T> AppCompatActivity.inflateBinding(viewBindingFactory: (LayoutInflater) -> T) :
ViewProvider where T : ViewProvider{
    val inflater = layoutInflater
    // Returns the same binding after its view is set as content.
    return viewBindingFactory(inflater).also { binding -> setContentView(binding.view) }
}

public fun AppCompatActivity.startActivity(clazz: KClass<*>){
    startActivity(Intent(this, clazz.java))
}
