package app.store.common.presenter

import app.ui.presenter.TypeCommon1Presenter

/** A season-hot card: the poster card with the focus border; a click opens that app's details. */
class SeasonHotPresenter : AppItemPresenter(TypeCommon1Presenter())
