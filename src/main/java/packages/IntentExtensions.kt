package packages

import android.content.Intent
import app.packages.IntentFormatter

/**
 * The intent and its extras as text for the log; "null" for no intent.
 */
fun Intent?.formatIntent(): String = if (this == null) "null" else IntentFormatter.formatIntent(this)
