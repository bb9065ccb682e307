package app.vod.stripe

import app.stripe8.TextStripeItem
import paging.stripe.ItemAdapter

/** The row at the end of a stripe that loads the next part when it comes into view. */
abstract class LoaderStripeItem(title: CharSequence, factory: ItemAdapter, subtitle: CharSequence) :
    TextStripeItem(factory, title, subtitle, true, true)
