package com.elvotec.networking.generated

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DefaultFakeResolver
import com.apollographql.apollo3.api.FakeResolver
import com.apollographql.apollo3.api.GlobalBuilder
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.buildData
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.elvotec.networking.generated.adapter.SubmitLeadMutation_ResponseAdapter
import com.elvotec.networking.generated.adapter.SubmitLeadMutation_VariablesAdapter
import com.elvotec.networking.generated.selections.SubmitLeadMutationSelections
import com.elvotec.networking.generated.type.LeadInput
import com.elvotec.networking.generated.type.MutationBuilder
import com.elvotec.networking.generated.type.__CustomScalarAdapters
import com.elvotec.networking.generated.type.__Schema
import com.elvotec.networking.generated.type.buildMutation
import org.json.JSONObject

data class SubmitLeadMutation(
  val input: LeadInput,
) : Mutation<SubmitLeadMutation.Data> {
  /**
   * The document below still selects only lead, so the response fills this field despite the
   * deprecation.
   */
  data class Data(
    @Deprecated("Use `leadSubmission` instead")
    val lead: Lead?,
  ) : Mutation.Data

  data class Lead(
    val message: String?,
    val meta: JSONObject?,
    val success: Boolean,
  )

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    SubmitLeadMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = SubmitLeadMutation_ResponseAdapter.Data.obj()

  /**
   * Describes the selection tree under the response's data root, typed as the schema's Mutation.
   */
  override fun rootField(): CompiledField =
      CompiledField.Builder(
        name = "data",
        type = com.elvotec.networking.generated.type.Mutation.type
      )
      .selections(SubmitLeadMutationSelections.__root)
      .build()

  companion object {
    // Returned by id() to identify this operation; keep it matched to OPERATION_DOCUMENT.
    const val OPERATION_ID: String =
        "d5208d212a9d1a32d5468b45aaaa8da7e15cf83b6a5144aa9887cd7aba108c6b"

    const val OPERATION_NAME: String = "SubmitLead"

    val OPERATION_DOCUMENT: String
      get() = "mutation SubmitLead(${'$'}input: LeadInput!) { lead(input: ${'$'}input) { message meta success } }"

    // Builds Data without a server; fields not set in block are filled by resolver, by default a
    // schema-driven fake.
    fun Data(
      resolver: FakeResolver = DefaultFakeResolver(__Schema.all),
      block: MutationBuilder.() -> Unit = {},
    ): Data = buildData(
        SubmitLeadMutation_ResponseAdapter.Data,
        SubmitLeadMutationSelections.__root,
        "Mutation",
        buildMutation(GlobalBuilder, block),
        resolver,
        __CustomScalarAdapters
      )
  }
}
