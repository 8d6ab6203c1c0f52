/*
 * Abstract base for request models; adds nothing to BaseModel.
 */
package unnamed;

public abstract class BaseRequest extends BaseModel {
}
