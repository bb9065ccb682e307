/*
 * Configures Glide for the app: it caps the memory and disk caches, teaches Glide to decode SVG
 * streams into drawables, and routes URL loads through an OkHttp client built with the app's
 * client defaults.
 */
package com.selnolix.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import androidx.annotation.Keep
import app.ext.getInteger
import app.common.FileSizeFormat
import net.garrobex.ClientDefaults
import java.io.InputStream
import resources.ImageCacheRes
import app.svg2.SvgDecoder
import app.svg2.SvgResource
import app.svg2.SvgToBitmapTranscoder
import okhttp3.OkHttpClient
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

/**
 * Kept from shrinking so Glide's generated code can still find this module by its class name.
 */
@Keep
class GlideModule : AppGlideModule() {

  override fun applyOptions(context: Context, builder: GlideBuilder) {
    builder.apply {
      setMemoryCache(LruResourceCache(FileSizeFormat.megabytesToBytes(15L)))
      setDiskCache(
        InternalCacheDiskCacheFactory(context, FileSizeFormat.megabytesToBytes(ImageCacheRes.diskCacheSizeMb.getInteger.toLong()))
      )
    }
  }

  /**
   * Returning false stops Glide from also loading modules declared in manifest metadata.
   */
  override fun isManifestParsingEnabled(): Boolean {
    return false
  }

  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    // Appended entries are tried after Glide's built-in decoders for InputStream; the SVG path
    // decodes a stream to SvgResource and then transcodes it to a Drawable.
    registry.append(InputStream::class.java, SvgResource::class.java, SvgDecoder() as ResourceDecoder<InputStream, SvgResource>)
      .register(SvgResource::class.java, Drawable::class.java, SvgToBitmapTranscoder() as ResourceTranscoder<SvgResource, Drawable>)

    // Загрузка по URL через OkHttp-клиент с настройками приложения.
    registry.replace(
      GlideUrl::class.java, InputStream::class.java,
      OkHttpUrlLoader.Factory(ClientDefaults.applyDefaults(OkHttpClient.Builder()).build())
    )
  }
}
