package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

/**
 * {@link ModelFactory} implementation that can create instances inherited from {@link
 * AndroidViewModel}.
 */
public final class AndroidViewModelFactory extends ModelFactory {

  public static AndroidViewModelFactory instance;
  public static final ExtrasKey APPLICATION_KEY = new ExtrasKey((byte) 11);
  public final Application application;

  /**
   * Creates {@code AndroidViewModelFactory}, which creates {@code ViewModels} with the constructor
   * taking only an application as the parameter.
   */
  public AndroidViewModelFactory(Application application) {
    this.application = application;
  }

  /**
   * This method checks if this {@code Factory} has an access to {@link Application}.
   *
   * <p>If the {@code Application} is present, delegates the {@code modelClass} creation to {@link
   * #createViewModel(Class, Application)}. Otherwise reports that the factory was constructed
   * without an application and returns {@code null}.
   */
  @Override
  public final ViewModel createModel(Class modelClass) {
    if (application != null) {
      return createViewModel(modelClass, application);
    } else {
      AssertionHelper.fail(
          "AndroidViewModelFactory constructed with empty "
              + "constructor works only with "
              + "create(modelClass: Class<T>, extras: CreationExtras).");
      //noinspection ConstantConditions
      return null;
    }
  }

  /**
   * This method checks if this {@code Factory} has an access to {@link Application}.
   *
   * <p>If this {@code Factory} has an {@code Application}, this method delegates {@code modelClass}
   * creation to {@link #createModel(Class)} without using the {@code extras}.<br>
   * Otherwise it fetches the application from the {@code extras} by {@link #APPLICATION_KEY} and
   * delegates the {@code modelClass} creation to {@link #createViewModel(Class, Application)}.<br>
   * If the application is absent within the extras, a {@code modelClass} that is not a subclass of
   * {@link AndroidViewModel} is created by {@link ViewModelHelper#newInstanceOf(Class)}; for any
   * other class the missing application is reported and {@code null} is returned.
   */
  @Override
  public final ViewModel createModelWithContext(Class modelClass, CreationExtras extras) {
    if (application != null) {
      return createModel(modelClass);
    }
    Application application = (Application) extras.map.get(AndroidViewModelFactory.APPLICATION_KEY);
    if (application != null) {
      return createViewModel(modelClass, application);
    }
    // Classes that don't need an application can still be created without one
    if (!AndroidViewModel.class.isAssignableFrom(modelClass)) {
      return ViewModelHelper.newInstanceOf(modelClass);
    }
    Logger2.log("CreationExtras must have an application by `APPLICATION_KEY`");
    return null;
  }

  /**
   * @param modelClass a <code>Class</code> whose instance is requested
   * @param application an application to pass in {@link AndroidViewModel}
   * @return a newly created ViewModel, or {@code null} if its constructor could not be invoked
   */
  public final ViewModel createViewModel(Class modelClass, Application application) {
    if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
      //noinspection TryWithIdenticalCatches
      try {
        return (ViewModel) modelClass.getConstructor(Application.class).newInstance(application);
      } catch (NoSuchMethodException e) {
        ErrorLog.logError("Cannot create an instance of ", modelClass, e);
        return null;
      } catch (IllegalAccessException e) {
        ErrorLog.logError("Cannot create an instance of ", modelClass, e);
        return null;
      } catch (InstantiationException e) {
        ErrorLog.logError("Cannot create an instance of ", modelClass, e);
        return null;
      } catch (InvocationTargetException e) {
        ErrorLog.logError("Cannot create an instance of ", modelClass, e);
        return null;
      }
    }
    return ViewModelHelper.newInstanceOf(modelClass);
  }
}
