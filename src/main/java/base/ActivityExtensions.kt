package base

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

/**
 * Inflates the view binding with the activity's layout inflater and sets its root as the content
 * view.
 */
fun <T : ViewBinding> Activity.inflateBinding(bindingFactory: (LayoutInflater) -> T): T {
    val binding = bindingFactory(layoutInflater)
    setContentView(binding.root)
    return binding
}

/**
 * Opens the given activity with an explicit intent carrying no extras.
 */
fun Activity.openActivity(activityClass: KClass<*>) {
    startActivity(Intent(this, activityClass.java))
}
