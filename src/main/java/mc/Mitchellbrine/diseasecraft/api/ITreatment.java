package mc.Mitchellbrine.diseasecraft.api;

import java.util.List;

/**
 * A treatment that relieves the symptoms (effect ids) it lists while it lasts.
 */
public interface ITreatment {

    String getID();

    List<String> getSymptomsRelieved();

}
