/*
 * Downloads an image with Coil, retrying failed requests after growing delays, then passes the
 * final result to the success or error callback, whose returned Bitmap becomes the function's
 * result.
 */
package com.elvotec.base.foundation.utils

import android.content.Context
import android.graphics.Bitmap
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.request.SuccessResult
import coil3.request.allowHardware
import kotlin.math.pow
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

suspend fun downloadImage(
    context: Context,
    imageURL: String,
    onError: (ErrorResult) -> Bitmap?,
    onSuccess: suspend (ImageResult) -> Bitmap?
) = run {
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(imageURL)
        .allowHardware(false)
        .build()

    when (val result = retryImageRequest(loader, request)) {
        is SuccessResult -> onSuccess(result)
        is ErrorResult -> onError(result)
    }
}

private suspend fun retryImageRequest(
    loader: ImageLoader,
    request: ImageRequest
): ImageResult {
    var retryCount = 0
    val maxRetries = 3

    while (retryCount < maxRetries) {
        val result = loader.execute(request)
        if (result !is ErrorResult) {
            return result
        }

        retryCount++
        val delayDuration = (2.0.pow(retryCount)).toInt()
        delay(delayDuration.toDuration(DurationUnit.SECONDS))
    }

    // After three failed attempts one last request runs, and its result is returned even if it is
    // an error, so there are at most four requests.
    return loader.execute(request)
}
