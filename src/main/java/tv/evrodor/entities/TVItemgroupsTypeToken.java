/*
 * Named TypeToken capturing ArrayList<Group> for Gson adapter lookups on TVItem groups.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TVItemgroupsTypeToken extends TypeToken<ArrayList<Group>> {}
