package unnamed;

/**
 * Gender of the user, with UNKNOWN when it is not known.
 */
public enum Gender {
  /**
   * unknown user's gender
   */
  UNKNOWN,
  /**
   * male user's gender
   */
  MALE,
  /**
   * female user's gender
   */
  FEMALE;
}
