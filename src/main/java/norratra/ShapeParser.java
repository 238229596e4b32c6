/*
 * Reads one font glyph object from a JSON reader into a FontGlyph. The glyph holds its character,
 * size, width, style, font family and the shape groups found under the "shapes" key inside "data".
 * Cases 0 to 5 line up in order with the six keys in NAMES. Unknown keys, at both levels, take the
 * same r then s path.
 */
package norratra;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ShapeParser {
  private static final JsonReader.Options NAMES = JsonReader.Options.of(
      "ch", "size", "w", "style", "fFamily", "data"
  );

  private static final JsonReader.Options SHAPE_KEYS = JsonReader.Options.of("shapes");

  static FontGlyph parse(
      JsonReader reader, Composition composition) throws IOException {
    List<ShapeGroupModel> shapes = new ArrayList<>();

    reader.c();
    String fontFamily = null;
    String style = null;
    // Keys absent from the JSON leave these defaults: 0 for size and width, the char 0, and null
    // strings.
    double size = 0;
    double width = 0;
    char character = 0;
    while (reader.f()) {
      switch (reader.o(NAMES)) {
        case 0:
          // Only the first character is kept. An empty string throws
          // StringIndexOutOfBoundsException.
          character = reader.k().charAt(0);
          break;
        case 1:
          size = reader.h();
          break;
        case 2:
          width = reader.h();
          break;
        case 3:
          style = reader.k();
          break;
        case 4:
          fontFamily = reader.k();
          break;
        case 5:
          reader.c();
          while (reader.f()) {
            int shapesNameIndex = reader.o(SHAPE_KEYS);
            if (shapesNameIndex != 0) {
              reader.r();
              reader.s();
            } else {
              reader.b();
              while (reader.f()) {
                // Each parsed item is cast to ShapeGroupModel, and any other content type throws
                // ClassCastException.
                shapes.add((ShapeGroupModel) ContentParser.parse(reader, composition));
              }
              reader.d();
            }
          }
          reader.e();
          break;
        default:
          reader.r();
          reader.s();
      }
    }
    reader.e();
    return new FontGlyph(shapes, character, size, width, style, fontFamily);
  }
}
