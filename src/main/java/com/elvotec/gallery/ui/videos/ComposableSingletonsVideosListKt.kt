/*
 * Provides one composable lambda that shows VideosList with three identical sample videos, each
 * having only a video URL, and a click handler that ignores the index.
 */
package com.elvotec.gallery.ui.videos

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.composableLambdaInstance
import com.elvotec.domain.model.ListingVideo

internal object ComposableSingletonsVideosListKt {
  internal val `lambda$1085365103`: @Composable () -> Unit = composableLambdaInstance(
    key = 1085365103,
    tracked = false,
    block = @Composable {
      val demoVideos = List(3) {
        ListingVideo(thumbnailUrl = null, title = null,
        videoUrl = "https://my.matterport.com/show/?m=TftW9FTyUZP&brand=0")
      }

      // remember keeps the same no-op handler instance across recompositions.
      VideosList(videos = demoVideos, onClick = remember {
        { _: Int -> }
      })
    },
  ) as @Composable () -> Unit
}
