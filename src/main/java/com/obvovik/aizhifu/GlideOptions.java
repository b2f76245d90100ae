package com.obvovik.aizhifu;

import com.bumptech.glide.request.RequestOptions;

/**
 * Written as Glide's annotation processor would generate it for an app without GlideExtensions:
 * the options type GlideRequests stores.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
