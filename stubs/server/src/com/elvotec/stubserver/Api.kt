// Stand-in API server (stubs/server), not the real rentals API: graphql-java executing
// src/main/graphql/schema.graphqls, its root fields answered from the Store.
package com.elvotec.stubserver

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphQLContext
import graphql.GraphqlErrorBuilder
import graphql.execution.CoercedVariables
import graphql.execution.DataFetcherExceptionHandler
import graphql.execution.DataFetcherExceptionHandlerParameters
import graphql.execution.DataFetcherExceptionHandlerResult
import graphql.language.ArrayValue
import graphql.language.BooleanValue
import graphql.language.EnumValue
import graphql.language.FloatValue
import graphql.language.IntValue
import graphql.language.ObjectValue
import graphql.language.StringValue
import graphql.language.Value
import graphql.language.VariableReference
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.TypeResolver
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.time.Instant
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException

/** Who sent a request: the zid header, which the app adds to every operation but userAnonymous. */
class Caller(val zid: String?)

class Api(private val store: Store, schemaText: String) {
    private val graphql: GraphQL = GraphQL.newGraphQL(
        SchemaGenerator().makeExecutableSchema(SchemaParser().parse(schemaText), wiring()),
    ).defaultDataFetcherExceptionHandler(ErrorMapper).build()

    /** Runs one GraphQL request; the result is the response body (data and errors, as the spec lays them out). */
    fun execute(query: String, operationName: String?, variables: JMap?, caller: Caller): JMap = synchronized(store) {
        graphql.execute(
            ExecutionInput.newExecutionInput().query(query).operationName(operationName).variables(variables ?: emptyMap())
                .graphQLContext(mapOf(Caller::class.java to caller)).build(),
        ).toSpecification()
    }

    private fun wiring(): RuntimeWiring {
        val s = store
        val byTypename = TypeResolver { env -> env.schema.getObjectType(env.getObject<JMap>()["__typename"] as String) }
        val notServed = DataFetcher<Any?> { env -> throw ApiError("NOT_IMPLEMENTED", "The stand-in server does not answer ${env.field.name}") }
        val photos = DataFetcher { env -> env.source()["photos"] ?: env.source()["photosWithAttribution"].asList().flatMap { it.asMap()["photos"].asList() } }
        return RuntimeWiring.newRuntimeWiring()
            .apply { listOf("JSON", "JSONObject", "DateTime", "Date").forEach { scalar(passThrough(it)) } }
            .type("Property") { it.typeResolver(byTypename) }
            .type("PropertyResult") { it.typeResolver(byTypename) }
            .type("Listing") {
                it.dataFetcher("similar", DataFetcher { env -> similar(s, s.listings[env.source()["id"]]!!).map { l -> l.obj } })
                    .dataFetcher("optimizedPhotos", photos)
            }
            .type("Building") {
                it.dataFetcher("optimizedPhotos", photos)
                    .dataFetcher("listings", DataFetcher { env -> s.buildings[env.source()["id"]]!!.members.map { l -> l.obj } })
            }
            .type("Location") {
                it.dataFetcher("listingSearch", DataFetcher { env -> search(s, env.source()[AREA] as Area, env.arguments, env.multi()) })
            }
            .type("Query") {
                it.defaultDataFetcher(notServed).dataFetchers(mapOf(
                    "building" to DataFetcher { env -> s.building(env.arg("id")!!)?.obj() },
                    "listing" to DataFetcher { env -> s.listing(env.arg("id")!!)?.obj },
                    "propertySearch" to DataFetcher { env ->
                        search(s, resolveLocation(s, env.arg("location")!!)[AREA] as Area, env.arguments, env.multi())
                    },
                    "location" to DataFetcher { env -> resolveLocation(s, env.arg("input")!!) },
                    "locationSearch" to DataFetcher { env -> locationSearch(s, env.arg("query")!!, env.arg("types"), env.arg("limit")) },
                    "listingNameSearch" to DataFetcher { env -> listingNameSearch(s, env.arg("query")!!, env.arg("limit")).map { l -> l.obj } },
                    "user" to DataFetcher { env -> s.userObj(s.user(env.zid())) },
                    "userAnonymous" to DataFetcher { s.userObj(s.guest()) },
                    "viewedListingsInfo" to DataFetcher { env -> s.viewedListings(env.arg("input")!!, env.zid()) },
                    "recommendedListingsForUser" to DataFetcher { env ->
                        val input = env.arg<JMap>("input")!!
                        val list = recommended(s, (input.str("sessionId") ?: env.zid())?.let(s.users::get) ?: env.zid()?.let(s.users::get))
                        val perPage = (input.int("resultsPerPage") ?: 20).coerceIn(1, 100)
                        mapOf("total" to list.size, "listings" to list.drop(((input.int("page") ?: 1).coerceAtLeast(1) - 1) * perPage).take(perPage).map { l -> l.obj })
                    },
                ))
            }
            .type("Mutation") {
                it.defaultDataFetcher(notServed).dataFetchers(mapOf(
                    "lead" to DataFetcher { env -> s.lead(env.arg("input")!!, env.zid(), "lead") },
                    "leadSubmission" to DataFetcher { env -> s.lead(env.arg("input")!!, env.zid(), "leadSubmission") },
                    "registerDevice" to DataFetcher { env ->
                        // A device is known by its push token: registering it again replaces the entry.
                        val input = env.arg<JMap>("input")!!
                        s.devices.removeIf { it["input"].asMap()["pushToken"] == input["pushToken"] }
                        s.record(s.devices, "device", env.zid(), input)
                    },
                    "recordPushNotificationOpened" to DataFetcher { env -> s.record(s.activity, "pushOpened", env.zid(), env.arg("input")) },
                    "pushActivity" to DataFetcher { env -> s.record(s.activity, "pushActivity", env.zid(), env.arg("input")) },
                    "userActivity" to DataFetcher { env -> s.record(s.activity, "userActivity", env.zid(), env.arg("input")) },
                    "userAddCalledListing" to DataFetcher { env -> s.addActivity("called", s.user(env.zid()), env.arg("listingId")!!, env.arg("value")!!) },
                    "userAddEmailedListing" to DataFetcher { env -> s.addActivity("emailed", s.user(env.zid()), env.arg("listingId")!!, env.arg("value")!!) },
                    "userAddViewedListing" to DataFetcher { env -> s.addActivity("viewed", s.user(env.zid()), env.arg("listingId")!!, env.arg("value")!!) },
                    "userAddSavedListing" to DataFetcher { env -> favorite(env, true) },
                    "userRemoveSavedListing" to DataFetcher { env -> favorite(env, false) },
                    "savedSearchCreate" to DataFetcher { env ->
                        val input = env.arg<JMap>("input")!!
                        val user = s.user(input.str("userId") ?: env.zid())
                        if (user.isGuest) throw ApiError("UNAUTHENTICATED", "Sign in to save searches")
                        mapOf("savedSearch" to s.saveSearch(user, input))
                    },
                    "savedSearchUpdate" to DataFetcher { env ->
                        val input = env.arg<JMap>("input") ?: throw ApiError("BAD_USER_INPUT", "input is required")
                        val search = s.savedSearch(s.user(input.str("zid") ?: env.zid()), input.int("id")!!)
                        listOf("name", "notificationEmail", "notificationPush").filter { input[it] != null }.forEach { key -> search[key] = input[key] }
                        mapOf("savedSearch" to search)
                    },
                    "savedSearchDelete" to DataFetcher { env ->
                        val input = env.arg<JMap>("input")!!
                        mapOf("success" to s.user(input.str("zuid") ?: env.zid()).searches.removeIf { search -> search["id"] == input.int("savedSearchId") })
                    },
                    "userUpdate" to DataFetcher { env -> mapOf("success" to true, "user" to s.userObj(s.updateUser(s.user(env.zid()), env.arg("input")!!))) },
                    "userDetailUpdate" to DataFetcher { env ->
                        s.updateUser(s.user(env.zid()), env.arg("input")!!)
                        mapOf("success" to true, "message" to "Preferences saved")
                    },
                    "userLogin" to DataFetcher { env -> s.userObj(s.login(env.arg("email")!!, env.arg("password")!!, env.zid())) },
                    "userSocialLogin" to DataFetcher { env -> s.userObj(s.socialLogin(env.arg("provider")!!, env.arg("token")!!, env.zid())) },
                    "userCreate" to DataFetcher { env ->
                        val input = env.arg<JMap>("input")!!
                        s.userObj(s.createUser(input.str("email")!!, input.str("password"), input.str("givenName"), input.str("familyName"), env.zid()))
                    },
                    "userDelete" to DataFetcher { env ->
                        val user = s.user(env.zid())
                        if (user.isGuest) throw ApiError("UNAUTHENTICATED", "Only an account can be deleted")
                        val guest = s.user(env.arg("guestZutronId"))
                        s.deleteUser(user)
                        s.userObj(guest)
                    },
                    "userPasswordReset" to DataFetcher { env ->
                        val sent = s.requestPasswordReset(env.arg("email")!!)
                        mapOf("success" to sent, "message" to if (sent) "Reset e-mail sent" else "No account has this e-mail")
                    },
                ))
            }
            .build()
    }

    private fun favorite(env: DataFetchingEnvironment, saved: Boolean): JMap {
        val user = store.user(env.zid())
        val changed = store.favorite(user, env.arg("listingId")!!, saved)
        return mapOf("success" to true, "message" to if (changed) null else "No change",
            "meta" to mapOf("savedListingsIds" to user.saved.keys.reversed(), "at" to iso(Instant.now())))
    }

    private fun DataFetchingEnvironment.source(): JMap = getSource<Any?>().asMap()
    private fun <T> DataFetchingEnvironment.arg(name: String): T? = getArgument<T>(name)
    private fun DataFetchingEnvironment.zid(): String? = graphQlContext.get<Caller>(Caller::class.java)?.zid

    /** Whether the request reads multiTypeListings (buildings as entries) rather than listings. */
    private fun DataFetchingEnvironment.multi() = selectionSet.contains("multiTypeListings")

    /** JSON, JSONObject, DateTime, Date: values go out as they are, and come in as JSON. */
    private fun passThrough(name: String) = GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, Any> {
        override fun serialize(dataFetcherResult: Any, graphQLContext: GraphQLContext, locale: Locale): Any = dataFetcherResult
        override fun parseValue(input: Any, graphQLContext: GraphQLContext, locale: Locale): Any = input
        override fun parseLiteral(input: Value<*>, variables: CoercedVariables, graphQLContext: GraphQLContext, locale: Locale): Any? = literal(input, variables)
    }).build()

    private fun literal(value: Value<*>, variables: CoercedVariables): Any? = when (value) {
        is StringValue -> value.value
        is IntValue -> value.value.toLong()
        is FloatValue -> value.value.toDouble()
        is BooleanValue -> value.isValue
        is EnumValue -> value.name
        is ArrayValue -> value.values.map { literal(it, variables) }
        is ObjectValue -> value.objectFields.associate { it.name to literal(it.value, variables) }
        is VariableReference -> variables.get(value.name)
        else -> null
    }

    /** Errors in the form ErrorMappingExtensions reads: extensions.code, and extensions.data for the details. */
    private object ErrorMapper : DataFetcherExceptionHandler {
        override fun handleException(params: DataFetcherExceptionHandlerParameters): CompletableFuture<DataFetcherExceptionHandlerResult> {
            val e = params.exception.let { if (it is CompletionException) it.cause ?: it else it }
            val api = e as? ApiError ?: ApiError("INTERNAL_SERVER_ERROR", "Stand-in server failure: $e").also { e.printStackTrace() }
            val error = GraphqlErrorBuilder.newError().message(api.message).path(params.path).location(params.sourceLocation)
                .extensions(mapOf("code" to api.code) + (api.data?.let { mapOf("data" to it) } ?: emptyMap())).build()
            return CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult(error).build())
        }
    }
}
