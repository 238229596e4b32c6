/*
 * Reads one shape object from a Lottie JSON stream into a RoundedRectShape. It takes the name,
 * position, size, roundness and hidden flag from the keys listed in PROPERTY_NAMES and passes any
 * other key to the default branch.
 */
package norratra;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ShapeGroupParser {
    /**
     * The case numbers in parse are positions in this list ("nm" is 0, "hd" is 4), so reordering
     * the list silently swaps which field each key fills.
     */
    private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "p", "s", "r", "hd");

    static RoundedRectShape parse(JsonReader jsonReader, Composition composition) throws IOException {
        // Keys missing from the JSON leave these values as null or false, and the shape is built
        // with them anyway.
        String name = null;
        AnimatedValue<PointF, PointF> position = null;
        AnimatedPoint size = null;
        AnimatedFloat roundness = null;
        boolean hidden = false;
        while (jsonReader.f()) {
            switch (jsonReader.o(PROPERTY_NAMES)) {
                default: {
                    jsonReader.s();
                    break;
                }
                case 4: {
                    hidden = jsonReader.g();
                    break;
                }
                case 3: {
                    roundness = ValueParsers.parseFloatValue(jsonReader, composition);
                    break;
                }
                case 2: {
                    size = ValueParsers.parsePointValue(jsonReader, composition);
                    break;
                }
                case 1: {
                    position = PositionParsers.parseSplitPosition(jsonReader, composition);
                    break;
                }
                case 0: {
                    name = jsonReader.k();
                }
            }
        }
        return new RoundedRectShape(name, position, size, roundness, hidden);
    }
}
