/*
 * Checks that each listed binding class can inflate its layout. bindings() turns every class in
 * BINDINGS into a parameter named by its simple name, the runner builds the test once per class,
 * and the single test calls the class's static inflate(LayoutInflater, ViewGroup, boolean) by
 * reflection in a freshly set-up activity, expecting a non-null binding.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/**
 * Inflates each binding's layout in a themed activity: a missing id or a view of the wrong type
 * makes bind throw.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BindingInflationTest {
  /**
   * Adding a class here adds a case; each one must declare a public static inflate with this exact
   * signature, or getMethod throws NoSuchMethodException.
   */
  private static final List<Class<?>> BINDINGS = Arrays.asList(AppBarContentBinding.class,
      AppBarFrameBinding.class, AppBarTitleBinding.class, AutoCompleteBinding.class,
      ButtonBarBinding.class, CardBinding.class, CardHeaderBinding.class,
      CheckoutFormBinding.class, CollapsingTabsBinding.class, CollapsingToolbarBinding.class,
      ContactFormBinding.class, DetailPageBinding.class, EmptyRecyclerBinding.class,
      FilterFormBinding.class, FilterFormBinding2.class, FormBinding.class,
      FormEditBinding.class, FrameBinding.class, FrameOnlyBinding.class, FrameRootBinding.class,
      ImageTextBinding.class, ItemCardBinding.class, ItemRowBinding.class,
      ListProgressBinding.class, MainTabsBinding.class, MapBinding.class, MapTabsBinding.class,
      MapToolbarBinding.class, MessageBinding.class, MessageDialogBinding.class,
      OnboardingBinding.class, PairTextBinding.class, PairTextBinding2.class,
      PhotoDetailBinding.class, PhotoLoadingBinding.class, ProgressPageBinding.class,
      RecyclerBinding.class, RecyclerFrameBinding.class, RecyclerToolbarBinding.class,
      ScrollContentBinding.class, ScrollContentBinding2.class, SearchBarBinding.class,
      SearchFormBinding.class, SearchListBinding.class, TabbedPagerBinding.class,
      ThreeLabelsBinding.class, TitleSubtitleBinding.class, ToolbarFrameBinding.class,
      ViewPagerBinding.class);

  private final Class<?> binding;

  /**
   * The runner passes both array elements; name is used only to label the case through {0}.
   */
  public BindingInflationTest(String name, Class<?> binding) {
    this.binding = binding;
  }

  @Parameters(name = "{0}")
  public static List<Object[]> bindings() {
    List<Object[]> params = new ArrayList<>();
    for (Class<?> binding : BINDINGS) {
      params.add(new Object[] {binding.getSimpleName(), binding});
    }
    return params;
  }

  @Test
  public void inflatesWithEveryViewItBinds() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
        boolean.class);
    // A null receiver works because inflate is static; with no parent and no attach, the layout is
    // only inflated, and an exception from binding arrives wrapped in InvocationTargetException.
    assertNotNull(inflate.invoke(null, LayoutInflater.from(activity), null, false));
  }
}
