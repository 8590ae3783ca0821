/*
 * Builds an OptimizedPhotoMap: setters store values in the inherited __fields map, __typename is
 * preset to OptimizedPhoto, and build() wraps those fields.
 */
package com.elvotec.networking.generated.type

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DataBuilderDsl
import com.apollographql.apollo.api.ObjectBuilder

@DataBuilderDsl
class OptimizedPhotoBuilder(
  customScalarAdapters: CustomScalarAdapters,
) : ObjectBuilder<OptimizedPhotoMap> (customScalarAdapters) {
  init {
    this.__typename = "OptimizedPhoto"
  }

  /**
   * This is non-null, unlike category and caption; reading it before it is set fails because the
   * map has no key.
   */
  var `id`: String by __fields

  var `category`: String? by __fields

  var `caption`: String? by __fields

  override fun build(): OptimizedPhotoMap = OptimizedPhotoMap(
      __fields
  )
}
