/*
 * Declares parsing of one value from a JSON reader at a given scale.
 */
package norratra;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
