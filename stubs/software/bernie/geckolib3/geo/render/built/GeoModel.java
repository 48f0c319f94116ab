// Stand-in for GeckoLib 3's GeoModel: read from a .geo.json as GeckoLib's loader reads it (geometry[0], its description,
// a non-empty list of uniquely named bones, cubes with origin, size and uv); the pose is what the animations set.
package software.bernie.geckolib3.geo.render.built;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public class GeoModel {
    private final String identifier;
    private final int bones;
    private int cubes;
    /**
     * Only a label; GeckoLib's animations move bones instead.
     */
    public String pose = "rest";

    /**
     * Counts bones and cubes from raw JSON; GeckoLib builds its model from parsed GeoBone objects.
     */
    public GeoModel(JsonObject file) {
        JsonObject geometry = file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        this.identifier = geometry.getAsJsonObject("description").get("identifier").getAsString();
        JsonArray boneList = geometry.getAsJsonArray("bones");
        if (boneList == null || boneList.isEmpty()) {
            throw new IllegalStateException(identifier + " has no bones");
        }
        Set<String> names = new HashSet<>();
        for (JsonElement element : boneList) {
            JsonObject bone = element.getAsJsonObject();
            if (!names.add(bone.get("name").getAsString())) {
                throw new IllegalStateException(identifier + " has two bones named " + bone.get("name").getAsString());
            }
            JsonArray cubeList = bone.getAsJsonArray("cubes");
            for (JsonElement cube : cubeList == null ? new JsonArray() : cubeList) {
                for (String key : new String[] {"origin", "size", "uv"}) {
                    if (cube.getAsJsonObject().getAsJsonArray(key) == null) {
                        throw new IllegalStateException("A cube of bone " + bone.get("name").getAsString() + " has no " + key);
                    }
                }
                cubes++;
            }
        }
        this.bones = boneList.size();
    }

    @Override
    public String toString() {
        return identifier + " (" + bones + " bones, " + cubes + " cubes) posed by " + pose;
    }
}
