package com.wellaria.app.request.view

/** View state that RequestListPresenter keeps across detach and attach; the list keeps nothing yet. */
class IRequestListViewState
