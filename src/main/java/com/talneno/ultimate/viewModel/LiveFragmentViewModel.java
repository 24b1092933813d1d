package com.talneno.ultimate.viewModel;

/**
 * The live tab's view model, bound to fragment_live_main as the variable viewModel.
 */
public class LiveFragmentViewModel {
}
