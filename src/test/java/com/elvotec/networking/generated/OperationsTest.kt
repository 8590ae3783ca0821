/*
 * Checks every generated Query and Mutation class in the package. It builds each one with fake
 * variables through reflection and checks that the request JSON names the operation and writes
 * exactly the variables the document declares. It then checks that a fake response shaped by the
 * schema survives writing, parsing and writing again unchanged. Operations are found by listing
 * the class files next to UserQuery's, and the failures are joined so one run reports every broken
 * operation.
 */
package com.elvotec.networking.generated

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.apollographql.apollo.api.DefaultFakeResolver
import com.apollographql.apollo.api.FakeResolver
import com.apollographql.apollo.api.FakeResolverContext
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.composeJsonRequest
import com.apollographql.apollo.api.composeJsonResponse
import com.apollographql.apollo.api.json.MapJsonWriter
import com.apollographql.apollo.api.json.jsonReader
import com.apollographql.apollo.api.parseResponse
import com.elvotec.networking.generated.schema.__Schema
import com.elvotec.networking.generated.type.__CustomScalarAdapters
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// Under Robolectric: the JSON scalar is an org.json.JSONObject.
@RunWith(AndroidJUnit4::class)
class OperationsTest {

    /** The schema's shape, with values for the custom scalars DefaultFakeResolver cannot make. */
    private val resolver = object : DefaultFakeResolver(__Schema.all) {
        // rawType() strips list and non-null wrappers, so the switch is on the named scalar.
        override fun resolveLeaf(context: FakeResolverContext): Any = when (context.mergedField.type.rawType().name) {
            "JSON" -> JSONObject("""{"type":"Point","coordinates":[1.5,2]}""")
            "JSONObject" -> mapOf("a" to "b")
            "Date", "DateTime" -> "2024-05-01T12:30:00.000Z"
            else -> super.resolveLeaf(context)
        }
    }

    /**
     * Needs the classes as files on disk. The regex allows only word characters, so nested classes
     * such as UserQuery$Data.class are left out. Sorting fixes the order, and the last filter
     * keeps only Operation types.
     */
    private val operations: List<Class<*>> = File(UserQuery::class.java.getResource("UserQuery.class")!!.toURI()).parentFile
        .list()!!.filter { it.matches(Regex("\\w+(Query|Mutation)\\.class")) }.sorted()
        .map { Class.forName("com.elvotec.networking.generated." + it.removeSuffix(".class")) }
        .filter { Operation::class.java.isAssignableFrom(it) }

    @Test
    fun everyOperationWritesItsVariablesAndReadsAResponseOfTheSchemasShape() {
        // A lower bound stops the test passing vacuously if discovery finds few or no classes.
        assertTrue(operations.size >= 32)
        val failures = operations.mapNotNull { type ->
            runCatching { check(type) }.exceptionOrNull()?.let { "${type.simpleName}: ${(it as? InvocationTargetException)?.cause ?: it}" }
        }
        // Comparing with an empty string puts every failure into the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun check(type: Class<*>) {
        val operation = fake(type) as Operation<Operation.Data>
        // Every variable the document declares is written, each Optional being present.
        val request = MapJsonWriter().apply { operation.composeJsonRequest(this, __CustomScalarAdapters) }.root() as Map<String, Any?>
        // Only the text before the first brace is read, the operation header; for a header like
        // query Q($a: Int, $b: String) the set is {a, b}.
        val declared = Regex("\\$(\\w+)\\s*:").findAll(operation.document().substringBefore("{")).map { it.groupValues[1] }.toSet()
        assertEquals(operation.name(), request["operationName"])
        // Compared as sets, so the order of written variables does not matter.
        assertEquals(declared, (request["variables"] as Map<*, *>).keys)

        // The data builder reads a response of the schema's shape through the response adapter;
        // written as JSON and parsed again, it comes back whole, without errors.
        val companion = type.getField("Companion").get(null)
        // The generated Data builder takes a resolver and a block; the empty block leaves every
        // field to the resolver.
        val data = companion.javaClass.getMethod("Data", FakeResolver::class.java, Function1::class.java)
            .invoke(companion, resolver, { _: Any? -> }) as Operation.Data
        val json = operation.composeJsonResponse(data, __CustomScalarAdapters)
        val response = operation.parseResponse(Buffer().writeUtf8(json).jsonReader(), customScalarAdapters = __CustomScalarAdapters)
        // String equality means every field and value must come back exactly as written.
        assertEquals(json, operation.composeJsonResponse(response.dataOrThrow(), __CustomScalarAdapters))
    }

    /** A value of every input field and variable type, with every Optional present. */
    private fun fake(type: Type): Any? = when {
        // A wildcard such as ? extends Foo is replaced by its upper bound Foo.
        type is WildcardType -> fake(type.upperBounds[0])
        // For example Optional<Int> yields Optional.present(1).
        type is ParameterizedType && type.rawType == Optional::class.java -> Optional.present(fake(type.actualTypeArguments[0]))
        type is ParameterizedType && type.rawType == List::class.java -> listOf(fake(type.actualTypeArguments[0]))
        type == String::class.java -> "s"
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> 1
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> 1.5
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> true
        // Types generated as Any get a date string.
        type == Any::class.java -> "2024-05-01"
        type is Class<*> && type.isEnum -> type.enumConstants!!.first()
        // Picks the non-synthetic constructor with the most parameters and fakes each argument
        // recursively; maxBy throws if there is none.
        type is Class<*> -> type.constructors.filterNot { it.isSynthetic }.maxBy { it.parameterCount }
            .let { constructor -> constructor.newInstance(*constructor.genericParameterTypes.map(::fake).toTypedArray()) }
        else -> error("no value for $type")
    }
}
