package app.access;

import java.util.ArrayList;

// A list of objects of any type
public class ObjectList extends ArrayList<Object> {

}
