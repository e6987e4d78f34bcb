package api

/** The main screen's repository is the app's one repository. */
typealias DataSourceGuard = app.data.source.repository.Repository
