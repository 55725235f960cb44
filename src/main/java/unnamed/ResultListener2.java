/*
 * Callback that receives a set of strings as its result.
 */
package unnamed;

import java.util.Set;

public interface ResultListener2 {
    void onResult(Set<String> set);
}
